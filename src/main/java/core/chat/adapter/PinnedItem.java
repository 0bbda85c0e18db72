/*
 * Holds one list row for a user, with a PINNED or NOTPIN type and mutable section and list
 * positions. equals and hashCode use only userId, so items for the same user match in sets and
 * maps, whatever their type or positions.
 */
package core.chat.adapter;

public class PinnedItem {

	public final int type;
	public final String userId;

	public int sectionPosition;
	public int listPosition;
	public static final int PINNED = 1;
	public static final int NOTPIN=0;

	public PinnedItem(final int type, final String userId) {
		this.type = type;
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "PinnedItem{" +
				"type=" + type +
				", userId='" + userId + '\'' +
				", sectionPosition=" + sectionPosition +
				", listPosition=" + listPosition +
				'}';
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PinnedItem that = (PinnedItem) o;
		return userId.equals(that.userId);
	}

	@Override
	public int hashCode() {
		return userId.hashCode();
	}
}
