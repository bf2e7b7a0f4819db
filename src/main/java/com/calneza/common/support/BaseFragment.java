/*
 * Base fragment that takes its layout id from onBeforeCreate or, failing that, from a ContentView
 * annotation, inflates it in onCreateView and looks views up by resource name. Hooks run in this
 * order: onBeforeCreate, onAfterCreate, initComponent after inflation, and setComponent once the
 * activity is created.
 */
package com.calneza.common.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calneza.common.support.utils.IBaseListener;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.ResourceUtils;

public abstract class BaseFragment extends Fragment implements IBaseListener {

	protected View view;
	protected int layoutResId;

	/**
	 * Checks the runtime class and each ancestor for ContentView; reaching Fragment or Object
	 * returns 0, meaning no layout.
	 */
	protected int reflectContentView() {
		Class<?> clazz = getClass();
		do {

			if (clazz.isAnnotationPresent(ContentView.class)) {
				ContentView acu = clazz.getAnnotation(ContentView.class);
				return acu.value();
			} else {
				clazz = clazz.getSuperclass();
				if (clazz == Fragment.class || clazz == Object.class)
					return 0;
				else
					continue;
			}

		} while (true);

	}

	@Override
	public View findViewById(String resId) {
		int iid = ResourceUtils.getViewId(getActivity(), resId);
		return iid > 0 ? this.findViewById(iid) : null;
	}

	public View findViewById(int resId) {
		return view != null ? view.findViewById(resId) : view;
	}

	/**
	 * An id below 1 falls back to the annotation, and the field is only overwritten by a positive
	 * id, so onBeforeCreate returning 0 with ContentView(id) present stores that id.
	 */
	public void setContentView(int layoutResId) {

		try {

			if (layoutResId < 1) {
				layoutResId = this.reflectContentView();
			}

			if (layoutResId > 0) {
				this.layoutResId = layoutResId;
			}

		} catch (Exception ex) {
			LoggerUtils.Console(getClass().getName() + "setContentView",
					ex.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// -- 子类实现，返回布局id
		layoutResId = onBeforeCreate();

		super.onCreate(savedInstanceState);

		// -- 保存布局id，未指定时从注解读取
		setContentView(layoutResId);

		// -- 子类实现的回调
		onAfterCreate();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Without a positive id the default fragment view is used and initComponent is not called.
		if (layoutResId > 0) {
			view = inflater.inflate(layoutResId, container, false);
			initComponent();
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setComponent(savedInstanceState);
	}

}
