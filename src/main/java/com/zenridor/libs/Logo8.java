/*
 * Holds LOGO! 8 constants; its only member lists the block types that never get decimal places.
 */
package com.zenridor.libs;

/**
 * Facts about the LOGO! 8 controller.
 */
public class Logo8 {

    /**
     * Block types whose values are single bits, so they have no decimal places: digital inputs,
     * outputs, flags, network inputs and network outputs.
     */
    public static final String[] NON_DECIMAL_BLOCKTYPES = {"I", "Q", "M", "NI", "NQ"};

    private Logo8() {

    }
}
