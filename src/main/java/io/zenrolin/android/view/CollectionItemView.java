/*
 * List row showing a CollectionNode as an avatar plus its name, using a single-line layout
 * inflated into this FrameLayout at construction.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;

public class CollectionItemView extends FrameLayout {

	private TextView title;
	private AvatarView avatar;

	public CollectionItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// attachToRoot is true, so the inflated views become children of this view and the lookups
		// below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_single_line_list_item, this, true);

		avatar = (AvatarView) findViewById(R.id.avatar);
		title = (TextView) findViewById(R.id.title);
	}

	public void bind(CollectionNode node) {
		avatar.setCollectionNode(node);
		title.setText(node.name);
	}
}
