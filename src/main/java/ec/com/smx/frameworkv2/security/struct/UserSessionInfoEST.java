package ec.com.smx.frameworkv2.security.struct;

import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ViewItemAccessDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * Menu de un usuario: el usuario, un documento XML con el arbol de modulos y opciones por
 * sistema (clave systemId) y la lista plana de sus opciones.
 */
public class UserSessionInfoEST implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserDto user;

	private HashMap<String, Document> accessHierarchies;

	private Collection<ViewItemAccessDto> accessList;

	public UserDto getUser() {
		return user;
	}

	public void setUser(UserDto user) {
		this.user = user;
	}

	public HashMap<String, Document> getAccessHierarchies() {
		return accessHierarchies;
	}

	public void setAccessHierarchies(HashMap<String, Document> accessHierarchies) {
		this.accessHierarchies = accessHierarchies;
	}

	public Collection<ViewItemAccessDto> getAccessList() {
		return accessList;
	}

	public void setAccessList(Collection<ViewItemAccessDto> accessList) {
		this.accessList = accessList;
	}
}
