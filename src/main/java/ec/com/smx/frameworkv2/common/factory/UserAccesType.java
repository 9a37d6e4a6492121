package ec.com.smx.frameworkv2.common.factory;

/**
 * Tipo de usuario con el que se accede desde el portal: un usuario del directorio activo o un
 * usuario propio del framework.
 */
public enum UserAccesType {

	ACTIVE_DIRECTORY,

	FRAMEWORK
}
