/*
 * Holds one outgoing command string, fixed at construction. IM_BaseEvent.send posts it on the
 * event bus.
 */
package core.chat.api.apievent;

/**
 * 需要发给服务器的命令（已带结束符\0）
 */
public class CommandEvent {
    private final String cmd;

    public CommandEvent(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public String toString() {
        return "CommandEvent{cmd='" + cmd + "'}";
    }
}
