/*
 * Stand-in for the outside library's BaseVO (no registry serves it): a value object that
 * wraps the template DTO of a search or a write.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;

public class BaseVO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T baseDTO;

	public T getBaseDTO() {
		return baseDTO;
	}

	public void setBaseDTO(T baseDTO) {
		this.baseDTO = baseDTO;
	}
}
