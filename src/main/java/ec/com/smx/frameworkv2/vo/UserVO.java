package ec.com.smx.frameworkv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/**
 * Usuario de una operacion (baseDTO) con el usuario afectado (userId) y el que la audita (userAuditId).
 */
public class UserVO extends BaseVO<UserDto> {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userAuditId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAuditId() {
		return userAuditId;
	}

	public void setUserAuditId(String userAuditId) {
		this.userAuditId = userAuditId;
	}
}
