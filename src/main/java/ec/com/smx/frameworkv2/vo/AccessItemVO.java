/*
 * Search request for options (AccessItemDto) built on BaseVO. It adds three flags, all false by
 * default, that ask the search to count each option's functions, to count its sub-options and to
 * load its list of access item functions. The flags only carry the request; the code that reads
 * them decides what is counted or loaded.
 */
package ec.com.smx.frameworkv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;

/**
 * Busqueda de opciones, con las marcas de lo que se carga con ellas.
 */
public class AccessItemVO extends BaseVO<AccessItemDto> {

	private static final long serialVersionUID = 1L;

	private boolean allowCountFunction;

	private boolean allowCountSubOption;

	private boolean allowInstantiateLstAccessItemFunDtos;

	public boolean isAllowCountFunction() {
		return allowCountFunction;
	}

	public void setAllowCountFunction(boolean allowCountFunction) {
		this.allowCountFunction = allowCountFunction;
	}

	public boolean isAllowCountSubOption() {
		return allowCountSubOption;
	}

	public void setAllowCountSubOption(boolean allowCountSubOption) {
		this.allowCountSubOption = allowCountSubOption;
	}

	public boolean isAllowInstantiateLstAccessItemFunDtos() {
		return allowInstantiateLstAccessItemFunDtos;
	}

	public void setAllowInstantiateLstAccessItemFunDtos(boolean allowInstantiateLstAccessItemFunDtos) {
		this.allowInstantiateLstAccessItemFunDtos = allowInstantiateLstAccessItemFunDtos;
	}
}
