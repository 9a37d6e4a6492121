/*
 * Implements Spring's raw RowMapper; mapRow ignores the ResultSet and row number and returns null.
 */
package ec.com.smx.frameworkv2.spring.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ViewAccessItemRowMapper implements RowMapper{

	
	
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		return null;
	}

}
