/*
 * An empty class with no fields or methods.
 */
package core.chat.api.message;

public class SixinNotify {
}
