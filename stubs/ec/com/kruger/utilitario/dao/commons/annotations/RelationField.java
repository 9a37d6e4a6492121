/*
 * Stand-in for the outside library's RelationField (no registry serves it): marks a
 * relation of a template DTO and names how DataGestor/BaseDAO join it.
 */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface RelationField {

	enum JoinType {
		INNER, LEFT
	}

	JoinType joinType() default JoinType.LEFT;
}
