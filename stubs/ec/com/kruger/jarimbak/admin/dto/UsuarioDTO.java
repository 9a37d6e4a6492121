/*
 * Stand-in for the other application's UsuarioDTO, written from its callers: a user of that
 * application, found by its external user code, whose password is changed.
 */
package ec.com.kruger.jarimbak.admin.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "KJKADMTUSUARIO")
public class UsuarioDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGOUSUARIO", nullable = false)
	private Long codigoUsuario;

	@Column(name = "CODIGOUSUARIOEXTERNO", length = 32)
	private String codigoUsuarioExterno;

	@Column(name = "PASSWORD", length = 128)
	private String password;

	public String getCodigoUsuarioExterno() {
		return codigoUsuarioExterno;
	}

	public void setCodigoUsuarioExterno(String codigoUsuarioExterno) {
		this.codigoUsuarioExterno = codigoUsuarioExterno;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
