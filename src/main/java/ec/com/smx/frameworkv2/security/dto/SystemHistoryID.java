package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of SystemHistoryDTO: the user and the moment of the entry.
 */
@Embeddable
public class SystemHistoryID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "HISTORYDATE")
	private Timestamp historyDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Timestamp getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(Timestamp historyDate) {
		this.historyDate = historyDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SystemHistoryID)) {
			return false;
		}
		SystemHistoryID other = (SystemHistoryID) obj;
		return equal(userId, other.userId) && equal(historyDate, other.historyDate);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		result = 31 * result + (historyDate == null ? 0 : historyDate.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
