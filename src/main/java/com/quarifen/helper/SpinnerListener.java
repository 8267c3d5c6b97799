package com.quarifen.helper;

import java.util.List;

/**
 * Told by MultiSpinnerSearch when the user confirms a selection.
 */
public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
