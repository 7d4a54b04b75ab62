// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.message;

public enum MessageType {
    Track(1), Parse(2);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static MessageType fromValue(Integer value) {
        for (MessageType type : values()) {
            if (value != null && type.value == value) {
                return type;
            }
        }
        return null;
    }
}
