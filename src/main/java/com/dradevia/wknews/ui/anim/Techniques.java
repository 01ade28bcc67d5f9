/*
 * Lists the available animations; getAnimator builds a fresh instance of the animator class by
 * reflection and turns any failure into an Error.
 */
package com.dradevia.wknews.ui.anim;

/**
 * 
 * 动画库的全部动画调用列表
 *
 */
public enum Techniques {

	Shake(ShakeAnimator.class);
	private Class animatorClazz;

	private Techniques(Class clazz) {
		animatorClazz = clazz;
	}

	public BaseAnimator getAnimator() {
		try {
			return (BaseAnimator) animatorClazz.newInstance();
		} catch (Exception e) {
			throw new Error("Can not init animatorClazz instance");
		}
	}
}
