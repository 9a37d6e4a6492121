package ec.com.smx.frameworkv2.util.constants;

/**
 * Codigos de tipos de catalogo.
 */
public final class CatalogTypeConstant {

	/** Tipo de catalogo de los modulos que agrupan opciones (AccessItemSetDto.codeTypeAccessItemSet). */
	public static final Integer TIPO_AGRUPADOR_OPCIONES = Integer.valueOf(1);

	private CatalogTypeConstant() {
	}
}
