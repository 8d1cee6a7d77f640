package com.benefit.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The main screen's page state shared by its tab pages: which page shows (MainActivity's tab
 * switch sets it, counted as its currentTab is: 1 library, 2 discover, 3 rewards, 4 me, -1 none
 * yet) and whether the user scrolled on, which the screen answers with its continue-reading bar.
 */
public class SwitchPageViewModel extends ViewModel {
    private static final int BOOKSHELF_INDEX = 1;
    private static final int BOOKSTORE_INDEX = 2;

    /**
     * Starts at -1, none yet, until the main screen's tab switch sets a page.
     */
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>(-1);
    private final MutableLiveData<Boolean> continueState = new MutableLiveData<>(false);

    public LiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    /**
     * Reads -1 while no value is held, matching the none-yet start.
     */
    public int getCurrentPage() {
        Integer index = pageIndex.getValue();
        return index == null ? -1 : index;
    }

    /**
     * LiveData.setValue must be called on the main thread; observers then see the new page.
     */
    public void setCurrentPage(int index) {
        pageIndex.setValue(index);
    }

    public int bookshelfIndex() {
        return BOOKSHELF_INDEX;
    }

    public int getBookStoreIndex() {
        return BOOKSTORE_INDEX;
    }

    public LiveData<Boolean> getContinueState() {
        return continueState;
    }

    /**
     * Main thread only, like setCurrentPage; the main screen observes this for its
     * continue-reading bar.
     */
    public void setScrolled(boolean scrolled) {
        continueState.setValue(scrolled);
    }
}
