/*
 * Lists the three share modes a ShareDataEvent can select through its methodss field.
 */
package core.bean;

public enum ShareMethods {
    OneKeyShare,
    OneKeyShareByResourceId,
    OneKeyShareByView
}
