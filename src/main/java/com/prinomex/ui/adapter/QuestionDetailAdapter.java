/*
 * Backs a chat thread of QuestionElement items, drawn by delegates registered in the constructor,
 * each handling certain element kinds. The same list object is passed to setItems and kept in the
 * elements field, so code reading elements and code reading getItems() see one list unless
 * setItems is called again. Several methods append, prepend, remove or replace elements in place
 * and send matching range notifications. Others scan backwards for chat ids, or forwards for a
 * media uuid to record upload results. Elements whose chatId is zero or below are skipped by the
 * chat-id lookups.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ElementAlert;
import com.prinomex.bean.ElementLeftImage;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ElementRightVideo;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.ui.delegate.AudioLeftDelegate;
import com.prinomex.ui.delegate.CheckChatDelegate;
import com.prinomex.ui.delegate.DateAlertDelegate;
import com.prinomex.ui.delegate.DateDelegate;
import com.prinomex.ui.delegate.LeftImageAdapterDelegate;
import com.prinomex.ui.delegate.LeftShareDelegate;
import com.prinomex.ui.delegate.LeftTextDelegate;
import com.prinomex.ui.delegate.LeftVideoAdapterDelegate;
import com.prinomex.ui.delegate.RightImageAdapterDelegate;
import com.prinomex.ui.delegate.RightShareDelegate;
import com.prinomex.ui.delegate.RightTextDelegate;
import com.prinomex.ui.delegate.RightVideoAdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends ListDelegationAdapter<List<QuestionElement>> {

	/**
	 * This same object becomes the adapter's items, which is why refreshMediaRange can read it
	 * directly.
	 */
	private List<QuestionElement> elements = new ArrayList();
	private LeftImageAdapterDelegate leftImageDelegate;
	private RightImageAdapterDelegate rightImageDelegate;
	private AudioLeftDelegate textDelegate;

	public QuestionDetailAdapter(Activity context, MsgResend listener) {
		super();

		setItems(elements);
		// Kept in fields so stopPlayback and refreshMediaRange can reach these delegates later.
		textDelegate = new AudioLeftDelegate(context);
		leftImageDelegate = new LeftImageAdapterDelegate(context);
		rightImageDelegate = new RightImageAdapterDelegate(context, listener);
		// Each delegate gets its view type from the order it was registered in, and for each item
		// the manager uses the first delegate that accepts it. Reordering therefore changes view
		// type numbers and can change which delegate wins when two accept the same item.
		this.delegatesManager.addDelegate(new LeftTextDelegate(context))
				.addDelegate(textDelegate)
				.addDelegate(leftImageDelegate)
				.addDelegate(rightImageDelegate)
				.addDelegate(new DateAlertDelegate(context))
				.addDelegate(new RightTextDelegate(context, listener))
				.addDelegate(new LeftShareDelegate(context, listener))
				.addDelegate(new RightShareDelegate(context, listener))
				.addDelegate(new RightVideoAdapterDelegate(context, listener))
				.addDelegate(new CheckChatDelegate(context))
				.addDelegate(new LeftVideoAdapterDelegate(context))
				.addDelegate(new DateDelegate(context));
	}

	public void addElement(QuestionElement element) {
		getItems().add(element);
		notifyDataSetChanged();
	}

	/**
	 * Does nothing on null or empty input; otherwise it notifies only the appended range, so 3
	 * elements added to a list of 10 report positions 10 to 12.
	 */
	public void addElements(List<? extends QuestionElement> elements) {

		if ((elements == null) || (elements.isEmpty())) {
			return;
		}

		int changedCount = elements.size();
		int start = getItems().size();

		getItems().addAll(elements);
		notifyItemRangeInserted(start, changedCount);
	}


	/**
	 * Any error from release is swallowed so that teardown can continue.
	 */
	public void stopPlayback() {
		try {
			textDelegate.release();
		} catch (Throwable e) {

		}
	}

	/**
	 * A leading CheckChatResult is skipped and the next element's chatId is used; a list holding
	 * only that element yields 0.
	 */
	public long getFirstChatId() {
		if (getItems() == null || getItems().isEmpty()) {
			return 0;
		}

		if (getItems().get(0) instanceof CheckChatResult) {
			if (getItems().size() > 1) {
				return getItems().get(1).chatId;
			} else {
				return 0;
			}
		} else {
			return getItems().get(0).chatId;
		}
	}

	/**
	 * Matches only right-side images and videos by uuid and returns the first match or null; a
	 * null mediaUuid throws on equals.
	 */
	public QuestionElement findRightMediaByUuid(String mediaUuid) {

		for (int i = 0; i < items.size(); i++) {

			Object o = items.get(i);
			if (o instanceof ElementRightImage) {
				ElementRightImage element = ((ElementRightImage) o);
				if (mediaUuid.equals(element.uuid)) {
					return element;
				}
			} else if (o instanceof ElementRightVideo) {
				ElementRightVideo element = ((ElementRightVideo) o);
				if (mediaUuid.equals(element.uuid)) {
					return element;
				}
			}

		}

		return null;
	}

	/**
	 * Walks from the newest end and returns the first positive chatId of an element not marked
	 * isMine, or 0 if none is found.
	 */
	public long getLastOtherChatId() {

		if (getItems() == null || getItems().isEmpty()) {
			return 0;
		}

		for (int i = getItems().size() - 1; i >= 0; i--) {

			QuestionElement element = getItems().get(i);
			if (element.chatId <= 0) {
				continue;
			}

			if (!element.isMine) {
				return element.chatId;
			}
		}

		return 0;
	}

	/**
	 * The same backwards walk without the isMine filter, so it returns the newest positive chatId
	 * of any sender.
	 */
	public long getLastChatId() {

		if (getItems() == null || getItems().isEmpty()) {
			return 0;
		}

		for (int i = getItems().size() - 1; i >= 0; i--) {

			QuestionElement element = getItems().get(i);
			if (element.chatId <= 0) {
				continue;
			}
			return element.chatId;
		}

		return 0;
	}

	/**
	 * indexOf compares with equals, not identity.
	 */
	public boolean containsElement(Object o) {
		return getItems().indexOf(o) != -1;
	}

	/**
	 * Inserts at the head and notifies positions 0 to size minus 1; elements must be non-null here
	 * because nothing checks it.
	 */
	public void prependElements(List<? extends QuestionElement> elements) {
		getItems().addAll(0, elements);
		notifyItemRangeInserted(0, elements.size());
	}

	public void recallMessages(String msgList) {

		List<QuestionElement> copy = getItems();
		if (copy == null || copy.isEmpty()) {
			return;
		}

		// msgList is a comma-separated list of chat ids. Wrapping both sides in commas makes
		// contains() match whole ids only: with "12,345" the text becomes ",12,345,", and id 34
		// becomes ",34,", which does not match.
		String formatted = ',' + msgList + ',';
		// only the newest 50 items are checked once the list grows beyond 100
		int maxAge = 0;
		// With 130 items maxAge is 80, so indices 129 down to 80 are checked; with 100 or fewer
		// items every index is checked.
		if (copy.size() > 100) {
			maxAge = copy.size() - 50;
		}

		int count = 0;
		// The loop stops early once as many elements as there are listed ids have been replaced.
		int total = msgList.split(",").length;
		for (int i = copy.size() - 1; i >= maxAge; i--) {
			QuestionElement element = copy.get(i);
			String id = ',' + String.valueOf(element.chatId) + ',';
			// Elements that are already alerts are skipped, so a repeated recall does not count
			// them again.
			if (!(element instanceof ElementAlert) && formatted.contains(id)) {
				ElementAlert alert = new ElementAlert();
				alert.name = element.name;
				alert.timestamp = element.timestamp;
				alert.chatId = element.chatId;
				alert.text = element.name + "撤回了一条消息";
				// The alert takes the same index and keeps the chatId, so later id lookups still
				// see it.
				copy.set(i, alert);
				notifyItemChanged(i);
				count++;
				if (count == total) {
					return;
				}
			}
		}
	}

	/**
	 * Lowers Unread from 2 to 1 and notifies only the rows that changed.
	 */
	public void clearUnreadMarks() {

		List<QuestionElement> copy = getItems();

		if (copy == null || copy.isEmpty()) {
			return;
		}

		for (int i = 0; i < copy.size(); i++) {
			QuestionElement element = copy.get(i);
			if (element.Unread == 2) {
				element.Unread = 1;
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Finds the first right-side image whose uuid matches, sets status 0 on success or 2 on
	 * failure together with the thumbnail URL, and stores the media URL. An exception from one
	 * element is printed and the scan goes on. The whole list is refreshed whether or not a match
	 * was found.
	 */
	public void updateImageStatus(String mediaUuid, boolean success, String mediaUrl, String thumbnailUrl) {

		items = getItems();
		ElementRightImage element;
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof ElementRightImage) {
				element = (ElementRightImage) o;
			} else {
				continue;
			}

			try {
				if (element.uuid.equals(mediaUuid)) {
					element.setStatus(success ? 0 : 2, thumbnailUrl);
					element.imageUrl = mediaUrl;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Works like updateImageStatus, but also matches right-side videos and passes the timestamp to
	 * setStatus.
	 */
	public void updateMediaStatus(String mediaUuid, boolean success, String mediaUrl, long timestamp) {
		items = getItems();

		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof ElementRightImage) {

				ElementRightImage element = (ElementRightImage) o;

				try {
					if (element.uuid.equals(mediaUuid)) {
						element.setStatus(success ? 0 : 2, timestamp);
						element.imageUrl = mediaUrl;

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (o instanceof ElementRightVideo) {

				ElementRightVideo element = (ElementRightVideo) o;

				try {
					if (element.uuid.equals(mediaUuid)) {
						element.setStatus(success ? 0 : 2, timestamp);
						element.imageUrl = mediaUrl;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		notifyDataSetChanged();
	}

	public void removeElement(QuestionElement element) {
		// The index is read before removal because notifyItemRemoved needs the old position.
		int pos = getItems().indexOf(element);

		if (pos >= 0) {
			getItems().remove(element);

			notifyItemRemoved(pos);
		}
	}

	/**
	 * Walks back from the newest element and stops at the first one not marked isMine, so only the
	 * trailing run of own messages is checked. Those with status 2 are removed and returned,
	 * newest first. An empty list returns null rather than an empty list.
	 */
	public List<QuestionElement> removeFailedMessages() {
		if (getItems() == null || getItems().isEmpty()) {
			return null;
		}

		List<QuestionElement> failedMessages = new ArrayList<>();

		for (int i = getItems().size() - 1; i >= 0; i--) {

			QuestionElement element = getItems().get(i);
			if (!element.isMine) {
				break;
			}

			if (element.getStatus() == 2) {
				getItems().remove(element);
				// Walking backwards means a removal only shifts later indices, so the lower
				// indices still to be visited keep their positions.
				notifyItemRemoved(i);

				failedMessages.add(element);
			}
		}

		return failedMessages;
	}

	/**
	 * start and end are inclusive positions, and indices at or past the list size are ignored.
	 * findViewByPosition gives null for positions that are not laid out, and that value is passed
	 * on as is.
	 */
	public void refreshMediaRange(int start, int end, RecyclerView rv) {
		int size = elements.size();
		if (size == 0) {
			return;
		}

		for (int i = start; i <= end && i < size; i++) {
			QuestionElement element = elements.get(i);
			View view = rv.getLayoutManager().findViewByPosition(i);

			// Only image elements are reloaded; other kinds in the range are left untouched.
			if (element instanceof ElementRightImage) {
				rightImageDelegate.getViewHolder().loadImage(view, (ElementRightImage) element);
			} else if (element instanceof ElementLeftImage) {
				leftImageDelegate.getViewHolder().bindImage(view, (ElementLeftImage) element);
			}
		}
	}

	/**
	 * Compares by identity, so only the exact object held in the list triggers a notification, for
	 * its first position.
	 */
	public void notifyElementChanged(QuestionElement element) {

		List<QuestionElement> copy = getItems();

		for (int i = 0; i < copy.size(); i++) {
			if (copy.get(i) == element) {
				notifyItemChanged(i);
				break;
			}
		}
	}
}
