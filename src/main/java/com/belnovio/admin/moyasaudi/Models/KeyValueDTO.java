package com.belnovio.admin.moyasaudi.Models;

/**
 * One column and its value for DataSource. The operator joins key and value in a where clause
 * ("=" for example); it stays null for values that are only set.
 */
public class KeyValueDTO {
    private String key;
    private String value;
    private String operator;

    public KeyValueDTO(String key, String value) {
        this(key, value, null);
    }

    public KeyValueDTO(String key, String value, String operator) {
        this.key = key;
        this.value = value;
        this.operator = operator;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }
}
