/*
 * Binds a dialog layout with a LinearLayout root and a single required EditText. Callers get the
 * root through inflate or bind, and bind checks the text field before building the binding.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * A view binding class for the layout "@layout/comment_dialog.xml"
 */
public final class CommentDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editComment;

    /**
     * Called only from bind, after editComment has been found, so both references are non-null.
     */
    private CommentDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText editComment) {
        this.rootView = rootView;
        this.editComment = editComment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind receives the dialog root; the parent, if any, only
        // shapes its LayoutParams.
        View root = inflater.inflate(R.layout.comment_dialog, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so the failure message can only ever name edit_comment.
            id = R.id.edit_comment;
            EditText editComment = ViewBindings.findChildViewById(rootView, id);
            if (editComment == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a LinearLayout fails here with a
            // ClassCastException.
            return new CommentDialogBinding((LinearLayout) rootView, editComment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
