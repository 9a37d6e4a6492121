package ec.com.smx.frameworkv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;

/**
 * Busqueda de sistemas; countModules pide contar los modulos de cada sistema hallado.
 */
public class SystemVO extends BaseVO<SystemDto> {

	private static final long serialVersionUID = 1L;

	private Boolean countModules = Boolean.FALSE;

	public Boolean getCountModules() {
		return countModules;
	}

	public void setCountModules(Boolean countModules) {
		this.countModules = countModules;
	}
}
