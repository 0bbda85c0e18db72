/*
 * Empty marker event with no fields, so its type alone is the signal.
 */
package com.lanvirel.sibuhome_v3.bean;

public class StartMainEvent {
}
