/*
 * Supplies list rows for dictionary items, narrowed by a search query. Matches are highlighted, a
 * favorite flag can be toggled and written to the database, and a selected item is shown as one
 * shared native ad view for non-premium users. filter rebuilds filteredItems from allItems using
 * section positions from dataSource, then notifies the list. getCount, getItem and getView all
 * read filteredItems. The ad view stores its pending load runnable as its tag so that a recycled
 * view can cancel that load.
 */
package ufo.com.drugsdictionary.database;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ufo.drugsdictionary.R;

import java.util.ArrayList;
import java.util.Locale;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;

public class DiseaseAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Rows currently shown; filter rebuilds it, and every position passed to the adapter indexes
	 * it.
	 */
	ArrayList<DictionaryItem> filteredItems;
	ArrayList<DictionaryItem> allItems;
	/**
	 * Lowercased query, or empty when unfiltered; getView highlights its first occurrence in each
	 * name.
	 */
	String filterText = "";
    Context context;
	/**
	 * Index letters for fast scrolling; getPositionForSection compares a name's uppercased first
	 * character with the letter at the section index.
	 */
	public static String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private int sectionEnd;
	private int sectionStart;
	int layoutResId;
    DrugsDatabase dataSource;
    View nativeAdView;
    Handler handler;
    /**
     * Static, so the ten-second spacing between ad loads holds across every adapter instance.
     */
    private static long lastAdShownTime = 0;

	/**
	 * Both lists are separate copies, so filtering never changes the caller's list. The Handler
	 * binds to the constructing thread's looper, so the adapter should be built on the main
	 * thread.
	 */
	public DiseaseAdapter(Context context, int layoutResId, ArrayList<DictionaryItem> myList, DrugsDatabase dataSource) {
		this.context = context;
        this.dataSource = dataSource;
		this.layoutResId = layoutResId;
		filteredItems = new ArrayList<>();
		filteredItems.addAll(myList);
		allItems = new ArrayList<>();
		allItems.addAll(myList);
        handler = new Handler();
	}

	/**
	 * Prefix matches come first, from the first letter's section only. Then substring matches from
	 * the whole list follow.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase();
		filteredItems.clear();
		// An empty query restores the full list.
		if (charText.length() == 0) {
			filteredItems.addAll(allItems);
			filterText = "";
		} else {
			filterText = charText;
			// the alphabet section of the query's first letter, whether the query was typed or pasted
			Pair<Integer, Integer> alphabetSection = dataSource.getAlphabetSection(filterText.charAt(0));
			sectionStart = alphabetSection.first;
			// second is the section's index, so k + 1 is the following section. Example: if A
			// starts at 120 and B at 250, the query "ab" scans positions 120 to 249.
			int k = alphabetSection.second;
			// End is exclusive: it is where the next section starts, or the end of the list after
			// the last section.
			sectionEnd = dataSource.getSectionPosition(k + 1);
			// A -1 end with a valid start means the query letter has the last section, so the scan
			// runs to the list's end.
			if (sectionStart != -1 && sectionEnd == -1) {
				sectionEnd = allItems.size();
			}
			AppUtils.log("filter letter = " + filterText.charAt(0) + " beginPosition = " + sectionStart + " endPosition = " + sectionEnd);

			// These positions come from dataSource and index allItems directly, so both must share
			// the same order. A letter of another language's alphabet has that list's positions,
			// which may lie past the end of this one.
			for (int i = sectionStart; i < sectionEnd && i < allItems.size(); i++) {
				DictionaryItem wp = allItems.get(i);
				{
					if (wp.getName() != null && wp.getName().toLowerCase().startsWith(charText)) {
						filteredItems.add(wp);
					}
				}
			}

			// Adds names that contain the query but don't start with it, so no item is added
			// twice. Example: for "ab", "Abscess" comes from the first pass and "Tabes" from this
			// one.
			for (int i = 0; i < allItems.size(); i++) {
				DictionaryItem wp = allItems.get(i);
				{
					if (wp.getName() != null && !wp.getName().toLowerCase().startsWith(charText) && wp.getName().toLowerCase().contains(charText)) {
						filteredItems.add(wp);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public DictionaryItem getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Only one ad view is inflated, and it is returned for every selected item.
		if (getItem(position).isSelected() && !AppUtils.isPremium(context)) {
			if (nativeAdView == null)
				nativeAdView = LayoutInflater.from(context).inflate(R.layout.item_native_ads, parent, false);
			Runnable adRunnable = new Runnable() {
				@Override
				public void run() {
					AdsManager.loadNativeAdInto(context, nativeAdView, R.id.native_ad_detail);
				}
			};
            long now = System.currentTimeMillis();
            // Example: after a post at t=0, a call at 5000 ms posts nothing, and one at 12000 ms
            // posts again after a 1500 ms delay.
            if(lastAdShownTime == 0 || now - lastAdShownTime > 10000){
                handler.postDelayed(adRunnable, 1500);
                lastAdShownTime = now;
            }
			// The tag is set even when nothing was posted, so removeCallbacks on a recycled view
			// is harmless.
			nativeAdView.setTag(adRunnable);
			return nativeAdView;
		}
		ViewHolder viewHolder;
		// Only views tagged with a ViewHolder are reused; the ad view, tagged with a Runnable, is
		// replaced by a fresh row.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			if(convertView != null){
				if(convertView.getTag() instanceof Runnable) {
					AppUtils.log("ListDisease remove callback");
					handler.removeCallbacks((Runnable) convertView.getTag());
				}
			}
			viewHolder = new ViewHolder();
			LayoutInflater li = LayoutInflater.from(context);
			View rowView = li.inflate(layoutResId, parent, false);
			viewHolder.titleView = (TextView)rowView.findViewById(R.id.text);
			viewHolder.favoriteView = (ImageView)rowView.findViewById(R.id.favorite_image);
			rowView.setTag(viewHolder);
			convertView = rowView;
		}
		final DictionaryItem item = getItem(position);
		String data = filteredItems.get(position).getName();
		// Matching ignores case. An empty filterText gives startPos 0 and a zero-width span, so
		// nothing is visibly highlighted.
		int startPos = data.toLowerCase(Locale.US).indexOf(filterText.toLowerCase(Locale.US));
		int endPos = startPos + filterText.length();
		if (startPos != -1) {
			Spannable spannable = new SpannableString(data);
			// A single empty state set makes the color apply in every view state.
			ColorStateList blueColor = new ColorStateList(new int[][] { new int[] {}}, new int[] {context.getResources().getColor(R.color.search_hightlight_color)});
			TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
			spannable.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.titleView.setText(spannable);
		} else {
			viewHolder.titleView.setText(data);
		}
		final ImageView favorite = viewHolder.favoriteView;

		// The row layout may lack the favorite icon.
		if(favorite != null) {
			int favId = item.getFavorite();
			final int id = item.getId();
			if (favId == 1)
				favorite.setSelected(true);
			else
				favorite.setSelected(false);
			// The listener is reassigned on each bind, so a recycled row toggles the item it now
			// shows.
			favorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int newFavId = 0;

					// The database is written first, then the in-memory item, so later rebinds
					// show the new state without a re-query.
					if (!favorite.isSelected()) {
						newFavId = 1;
						dataSource.setFavorite(id, 1);
					} else
						dataSource.setFavorite(id, 0);
					item.setFavorite(newFavId);
					favorite.setSelected(newFavId != 0 ? true : false);
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		ImageView favoriteView;
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public int getPositionForSection(int section) {
		{
			// Returns the first filtered row whose name starts with the section's letter, or 0 if
			// none does.
			for (int i = 0; i < getCount(); i++) {
				String data1 = filteredItems.get(i).getName();
				if (data1 != null && data1.length() > 0 && data1.toUpperCase().charAt(0) == ALPHABET.charAt(section)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public String[] getSections() {
		// One single-letter string per ALPHABET character, 27 in all.
		String[] mSections = new String[ALPHABET.length()];
		for (int i = 0; i < ALPHABET.length(); i++)
			mSections[i] = "" + ALPHABET.charAt(i);
		return mSections;
	}

    /**
     * This only hides the view; an ad load that is already posted still runs.
     */
    public void hideNativeAd(){
        if(nativeAdView != null)
            nativeAdView.setVisibility(View.GONE);
    }
}
