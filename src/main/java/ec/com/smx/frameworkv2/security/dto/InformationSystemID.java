package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of InformationSystemDTO.
 */
@Embeddable
public class InformationSystemID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "INFOSYSID")
	private Integer infoSysId;

	public Integer getInfoSysId() {
		return infoSysId;
	}

	public void setInfoSysId(Integer infoSysId) {
		this.infoSysId = infoSysId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof InformationSystemID)) {
			return false;
		}
		InformationSystemID other = (InformationSystemID) obj;
		return equal(infoSysId, other.infoSysId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (infoSysId == null ? 0 : infoSysId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
