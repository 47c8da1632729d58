package pl.ixdebex.baby.newadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The search list. With fast scroll enabled, its scroller jumps by the sections of the adapter's
 * SectionIndexer.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
