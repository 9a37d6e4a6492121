package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de los datos adicionales de un usuario (KSSEGTADIUSEDAT).
 */
@Embeddable
public class AdditionalUserDataDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SECEXTDATUSE")
	private String secExtDatUse;

	public String getSecExtDatUse() {
		return secExtDatUse;
	}

	public void setSecExtDatUse(String secExtDatUse) {
		this.secExtDatUse = secExtDatUse;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AdditionalUserDataDtoId)) {
			return false;
		}
		AdditionalUserDataDtoId other = (AdditionalUserDataDtoId) obj;
		return equal(secExtDatUse, other.secExtDatUse);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (secExtDatUse == null ? 0 : secExtDatUse.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
