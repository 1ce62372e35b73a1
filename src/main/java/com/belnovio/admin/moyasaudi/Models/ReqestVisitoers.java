/*
 * Plain holder of four strings, Id, UserId, Status and OrganizationCategoryName, each read and
 * written through a matching getter and setter with no checks, so null and empty values pass
 * through unchanged.
 */
package com.belnovio.admin.moyasaudi.Models;

public class ReqestVisitoers {
    private String Id;
    private String UserId;
    private String Status;
    private String OrganizationCategoryName;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOrganizationCategoryName() {
        return OrganizationCategoryName;
    }

    public void setOrganizationCategoryName(String organizationCategoryName) {
        OrganizationCategoryName = organizationCategoryName;
    }
}
