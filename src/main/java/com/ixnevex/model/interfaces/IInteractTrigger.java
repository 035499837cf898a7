/*
 * Declares clearLastAction and triggerAmbushAction, the second taking a fragment's argument
 * Bundle.
 */
package com.ixnevex.model.interfaces;

import android.os.Bundle;

public interface IInteractTrigger {
    void clearLastAction();

    void triggerAmbushAction(Bundle fragmentArguments);
}
