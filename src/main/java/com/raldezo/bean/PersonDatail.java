/*
 * Plain holder with public code and msg String fields.
 */
package com.raldezo.bean;

public class PersonDatail
{
    public String code;

    public String msg;
}
