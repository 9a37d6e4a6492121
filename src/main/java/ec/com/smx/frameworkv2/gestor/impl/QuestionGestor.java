/*
 * Implements the secret question gestor interface, holding a DataGestor that is received through
 * its setter.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IQuestionGestor;

public class QuestionGestor implements IQuestionGestor {

	private DataGestor dataGestor;
	
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	
	@Override
	public void guardarPreguntasRespuestasSecretas() throws FrameworkException {

	}

}
