/*
 * Links AddCourseActivity's two annotated fields to their views in the layout and clears them
 * again on unbind. Creating the binding fails if either view is missing or has the wrong type.
 */
package com.dornelio.chat.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class AddCourseActivity_ViewBinding<T extends AddCourseActivity> implements Unbinder {

    protected T target;

    public AddCourseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.addCourseRg = Utils.findRequiredViewAsType(source, R.id.add_course_rg, "field 'addCourseRg'", RadioGroup.class);
        target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addCourseRg = null;
        target.contentVp = null;
    }
}
