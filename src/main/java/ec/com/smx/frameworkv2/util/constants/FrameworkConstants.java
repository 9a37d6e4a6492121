package ec.com.smx.frameworkv2.util.constants;

/**
 * Constantes del framework.
 */
public final class FrameworkConstants {

	/** Estado de un usuario borrado (KSSEGTUSER.USERSTATUS), el mismo de framework.user.status.deleted. */
	public static final String ESTADO_USUARIO_BORRADO = "2";

	/** Estado de un historico de sistema deshabilitado (SystemHistoryDTO.status). */
	public static final String ESTADO_HISTORICO_SISTEMA_DESHABILITADO = "0";

	private FrameworkConstants() {
	}
}
