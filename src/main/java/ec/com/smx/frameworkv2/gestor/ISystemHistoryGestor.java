/*
 * Declares listing a user's system history by login, adding an entry from a DTO, and disabling one
 * entry addressed by its SystemHistoryID.
 */
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.frameworkv2.security.dto.SystemHistoryDTO;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryID;

import java.util.Collection;

public interface ISystemHistoryGestor {
	public Collection<SystemHistoryDTO> findAllSystemHistory(final String userLogin);
	
	public void addSystemHistory(final SystemHistoryDTO systemHistoryDto);
	
	public void disableSystemHistory(final SystemHistoryID systemHistoryDtoToUpdate);
}
