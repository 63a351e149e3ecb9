package com.beldabex.library.data;

/**
 * One ad of the registration answer: the code the server counts it by and the app it advertises.
 */
public class BaseData {

    public String code;

    public String packageName;
}
