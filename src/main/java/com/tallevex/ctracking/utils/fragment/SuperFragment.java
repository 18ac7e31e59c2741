/*
 * Base fragment that logs every lifecycle callback through AppUtil.logInfra with the concrete
 * subclass, then defers to Fragment. It also gives subclasses helpers to read and write view text
 * by id. These helpers fall back to an empty string when a view is missing or the text is empty.
 */
package com.tallevex.ctracking.utils.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.lib.infra.AppUtil;
import com.android.utils.lib.utils.StringUtils;

public class SuperFragment extends Fragment {
	
	
	@Override
	public void onAttach(Activity activity) {
		AppUtil.logInfra(getClass(), "onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtil.logInfra(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppUtil.logInfra(getClass(), "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppUtil.logInfra(getClass(), "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		AppUtil.logInfra(getClass(), "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		AppUtil.logInfra(getClass(), "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtil.logInfra(getClass(), "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AppUtil.logInfra(getClass(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		AppUtil.logInfra(getClass(), "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		AppUtil.logInfra(getClass(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		AppUtil.logInfra(getClass(), "onDetach");
		super.onDetach();
	}

	/**
	 * Returns an uncommitted transaction, so the caller must commit it. The annotation silences
	 * the lint warning about that.
	 */
	@SuppressLint("CommitTransaction")
	public FragmentTransaction getFragmentTransaction() {
		return getFragmentManager().beginTransaction();
	}
	

	/**
	 * The view found by this id must be an EditText, or the cast throws ClassCastException; a
	 * missing view gives "".
	 */
	public String getText(View view, int viewId){
		EditText t = (EditText) view.findViewById(viewId);
		String v = "";
		
		if(t != null){
			v = t.getText().toString(); 
		}
		
		return v;
	}
	
	/**
	 * Looks the id up in the whole activity layout, then uses the same rules as the View overload.
	 */
	public void setText(FragmentActivity activity, int viewId, String txt){
		View v = activity.findViewById(viewId);
		setText(v, viewId, txt);
	}
	
	public void setText(View view, int viewId, String txt){
		// Text that StringUtils.isEmpty treats as empty is written as "", so setText never
		// receives null.
		if(StringUtils.isEmpty(txt)){
			txt = "";
		}
		if(view != null){
			// For a container, the view with this id is looked up inside it and handled by
			// recursion. A container that has the id itself is found again, and left as it is.
			if(view instanceof LinearLayout){
				final LinearLayout v2 = (LinearLayout) view;
				View filho = v2.findViewById(viewId);
				if(filho != view){
					setText(filho, viewId, txt);
				}
			}else if(view instanceof TextView){
				final TextView t = (TextView) view;
				if(t != null){
					t.setText(txt); 
				}
			}else if(view instanceof EditText){
				final EditText t = (EditText) view;
				if(t != null){
					t.setText(txt); 
				}
			}else {
				// Other view types are searched by id. A null result, or the view itself, ends the
				// recursion.
				View v2 = view.findViewById(viewId);
				if(v2 != view){
					setText(v2, viewId, txt);
				}
			}
		}
	}

	/**
	 * Returns the found view's text, or "" when no view has the id or it is not a TextView.
	 */
	public String getText(FragmentActivity activity, int viewId) {
		View v = activity.findViewById(viewId);
		
		if(v instanceof TextView){
			final TextView t = (TextView) v;
			if(t != null){
				return t.getText().toString(); 
			}
		} else if (v instanceof EditText){
			final EditText t = (EditText) v;
			if(t != null){
				return t.getText().toString(); 
			}
		}
		return "";
	}
	
	/**
	 * Only valid while the fragment is attached, since getActivity is used directly.
	 */
	public Context getBaseContext(){
		return getActivity().getBaseContext();
	}

}
