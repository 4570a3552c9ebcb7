/*
 * Maps HandshakeStatus ordinals to small case numbers for switch dispatch: PRE to 1, DOING to 2
 * and ERROR to 3. Every other constant stays at 0.
 */
package app.handshake;

import com.brarator.asp.cherry.api.enums.HandshakeStatus;

/**
 * 握手状态映射
 */
public final class HandshakeStatusMapping {
    /**
     * The array is sized by values().length, so every constant has a slot.
     */
    public static final int[] $SwitchMap$com$citic$asp$cherry$api$enums$HandshakeStatus = new int[HandshakeStatus.values().length];

    static {
        $SwitchMap$com$citic$asp$cherry$api$enums$HandshakeStatus[HandshakeStatus.PRE.ordinal()] = 1;
        $SwitchMap$com$citic$asp$cherry$api$enums$HandshakeStatus[HandshakeStatus.DOING.ordinal()] = 2;
        $SwitchMap$com$citic$asp$cherry$api$enums$HandshakeStatus[HandshakeStatus.ERROR.ordinal()] = 3;
    }
}
