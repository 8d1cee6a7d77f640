/*
 * A presenter-side base whose lifecycle-named hooks only set two private fields or start a new
 * ViewHelper. It extends PresenterHolder rather than an Android Fragment, so these methods run
 * only when some caller invokes them.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import mvp.BaseView;
import mvp.ViewHelper;

public abstract class BaseFragment<V extends BaseView> extends PresenterHolder<V> {
	private char	state;
	private String	name;

	public void onCreate(Bundle bundle) {
		resetState();
	}

	public void onActivityCreated(Bundle bundle) {
	}

	public void onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		initViewHelper();
	}

	public void onStart() {}

	public void onResume() {
		captureName();
	}

	public void onPause() {
		captureName();
	}

	public void onStop() {
		captureName();
	}

	public void onDestroyView() {
		captureName();
	}

	public void onSaveInstanceState(Bundle bundle) {
		captureName();
	}

	public void onDestroy() {
		resetState();
	}

	public void onDetach() {
		initViewHelper();
	}

	public void onViewCreated(View view, Bundle bundle){}

	public void resetState() {
		state = 's';
	}

	/**
	 * The name is the simple name of the runtime subclass, not of BaseFragment, and state goes
	 * back to 's' just as in resetState.
	 */
	public void captureName() {
		name = getClass().getSimpleName();
		state = 's';
	}

	/**
	 * Each call creates and initializes a new ViewHelper and keeps no reference to it.
	 */
	public void initViewHelper() {
		new ViewHelper().init();
	}
}
