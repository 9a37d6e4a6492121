/*
 * Stand-in for the outside library's BaseDAO (no registry serves it), written from its callers:
 * the reads by template and the writes of DataGestor, plus the read by a VO's base DTO.
 */
package ec.com.kruger.utilitario.dao.commons.dao;

import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;

public class BaseDAO extends DataGestor {

	/** The objects matching the VO's base DTO (a modifiable List). */
	@SuppressWarnings("unchecked")
	public <T> Collection<T> findObjects(BaseVO<?> vo) {
		return (Collection<T>) findObjects((Object) vo);
	}
}
