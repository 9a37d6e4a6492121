package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * The single method takes no arguments and returns nothing, and failures surface only as
 * FrameworkException.
 */
public interface IQuestionGestor {
	
	/**
     * Preguntas y respuestas secretas
     * @throws FrameworkException
     */
	public void guardarPreguntasRespuestasSecretas()throws FrameworkException;
}
