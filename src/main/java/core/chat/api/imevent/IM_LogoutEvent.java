/*
 * A logout command with operation "logout". state and errMsg hold the server's reply.
 */
package core.chat.api.imevent;

public class IM_LogoutEvent extends IM_BaseEvent {
    public String operation = "logout";
    public String state;
    public String errMsg;

    @Override
    public String toString() {
        return "IM_LogoutEvent{state='" + state + "', errMsg='" + errMsg + "'}";
    }
}
