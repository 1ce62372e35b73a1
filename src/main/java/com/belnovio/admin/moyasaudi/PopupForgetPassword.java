/*
 * A dialog that takes a user name and posts it to the forgot-password endpoint through Retrofit,
 * then reports the result through the host Login activity's toastLogin. While the request runs,
 * the send button is hidden and a progress bar is shown, and both callbacks swap them back. A
 * successful reply also closes the dialog. A failed one leaves it open so the user can retry.
 */
package com.belnovio.admin.moyasaudi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PopupForgetPassword extends DialogFragment implements View.OnClickListener {

    /**
     * One Retrofit instance per class load, built on the shared base URL. No converter is added,
     * so replies arrive as a raw ResponseBody.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(MoyaSharedPrefrence.URL);

    public static Retrofit retrofit = builder.build();
    private View view;
    private Login login;
    private EditText userName;
    private Button sendEmail;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.popup_forget_password, container, false);
        userName=view.findViewById(R.id.emailForget);
        sendEmail=view.findViewById(R.id.senEmailBtn);
        progressBar=view.findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.GONE);
        sendEmail.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The host is cast on every click, so this dialog must be shown from a Login activity.
        login= (Login) getActivity();
        if(v.getId()==R.id.senEmailBtn){
            // An empty field gets an inline error and no request is sent.
            if(TextUtils.isEmpty(userName.getText())){
                userName.setError("Please Insert User Name..");
                return;
            }
            // The button is hidden for the length of the call, which stops a second request from
            // starting while the first is still running.
            progressBar.setVisibility(View.VISIBLE);
            sendEmail.setVisibility(View.GONE);
            retrofit.create(IMoyaService.class).
            ForgetPassword("application/x-www-form-urlencoded",userName.getText().toString()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply is routed into onFailure with a null throwable, so both
                    // outcomes share the same UI restore and retry message.
                    if (!response.isSuccessful()) {
                        onFailure(call, null);
                        return;
                    }
login.toastLogin("تم ارسال رسالة لتغيير الرقم السرى");
                    progressBar.setVisibility(View.GONE);
                    sendEmail.setVisibility(View.VISIBLE);
                    closeFragment();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    sendEmail.setVisibility(View.VISIBLE);
login.toastLogin("من فضلك حاول مرة اخرى");
                }
            });
        }
    }

    /**
     * Dismisses the dialog. It is called only from the success path above.
     */
    public void closeFragment(){

        this.dismiss();
    }
}
