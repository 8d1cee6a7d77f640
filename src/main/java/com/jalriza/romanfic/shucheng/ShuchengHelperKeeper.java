/*
 * Creates one instance of each helper class and calls its methods in a fixed sequence, so every
 * listed class and method is referenced directly from code. Nothing is returned and no instance
 * outlives the call. The annotation keeps this class from being removed by code shrinking, and the
 * calls inside keep() give shrinking a path to every listed helper method.
 */
package com.jalriza.romanfic.shucheng;

import androidx.annotation.Keep;

@Keep
public class ShuchengHelperKeeper {
    // References the helper classes so that they are kept.
    public void keep() {
        new StubCallback().runOnce();
        MixedFieldsHolderA mixedFieldsHolder = new MixedFieldsHolderA();
        mixedFieldsHolder.fillText();
        mixedFieldsHolder.resetByte();
        CharCounter charCounter = new CharCounter();
        charCounter.setTotalAndMarker();
        charCounter.noOp();
        charCounter.reapplyTotalAndMarker();
        charCounter.resetTotalAndMarker();
        EmptyActions emptyActions = new EmptyActions();
        emptyActions.runPrimary();
        emptyActions.runSecondary();
        SimpleNameHolder simpleNameHolder = new SimpleNameHolder();
        simpleNameHolder.setNameMeasureFraction();
        simpleNameHolder.setShort();
        simpleNameHolder.setNameMeasureNumber();
        simpleNameHolder.setMeasureShort();
        simpleNameHolder.setAllMeasure();
        simpleNameHolder.setShortAndFraction();
        simpleNameHolder.setNameMeasureShortB();
        simpleNameHolder.setNameMeasureShort();
        simpleNameHolder.setNameNumberShort();
        ShortFieldsHolder shortFieldsHolder = new ShortFieldsHolder();
        shortFieldsHolder.setNameLetterFraction();
        shortFieldsHolder.setNameAndShort();
        shortFieldsHolder.setFractionAndShort();
        shortFieldsHolder.setMeasureNameLetter();
        shortFieldsHolder.setAllPrimitives();
        shortFieldsHolder.setLetterFraction();
        shortFieldsHolder.setMeasureAndShort();
        shortFieldsHolder.setNumberAndShort();
        StubCallbacks stubCallbacks = new StubCallbacks();
        stubCallbacks.runFourth();
        stubCallbacks.runSecond();
        stubCallbacks.runThird();
        stubCallbacks.runFirst();
    }
}
