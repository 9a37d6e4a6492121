/*
 * Stand-in for the older framework's FavoriteAccessItemUserRoleDto, written from its callers:
 * only its type is used (by operations the LDAP persistence does not offer).
 */
package ec.com.smx.framework.security.dto;

import java.io.Serializable;

public class FavoriteAccessItemUserRoleDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
