/*
 * Search request for modules (AccessItemSetDto) built on BaseVO. It adds two flags, both false by
 * default, that ask the search to count each module's options and to load its list of access
 * items.
 */
package ec.com.smx.frameworkv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;

/**
 * Busqueda de modulos, con las marcas de lo que se carga con ellos.
 */
public class AccessItemSetVO extends BaseVO<AccessItemSetDto> {

	private static final long serialVersionUID = 1L;

	private boolean allowCountOption;

	private boolean allowInstantiateLstAccessItemDtos;

	public boolean isAllowCountOption() {
		return allowCountOption;
	}

	public void setAllowCountOption(boolean allowCountOption) {
		this.allowCountOption = allowCountOption;
	}

	public boolean isAllowInstantiateLstAccessItemDtos() {
		return allowInstantiateLstAccessItemDtos;
	}

	public void setAllowInstantiateLstAccessItemDtos(boolean allowInstantiateLstAccessItemDtos) {
		this.allowInstantiateLstAccessItemDtos = allowInstantiateLstAccessItemDtos;
	}
}
