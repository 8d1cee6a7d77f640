package com.benefit.novelverse.view.base;

/** The reader screen's name for {@link BaseActivity}. */
public abstract class MerchantOccasionMessengerLecture extends BaseActivity {
}
