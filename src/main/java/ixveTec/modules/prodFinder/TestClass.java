/*
 * Starts a small window for trying the product finder by hand. Its button calls FindProduct.find
 * with an empty code, so FindProductByDialog opens over the window. The callback prints the chosen
 * lookup code and calls ok on the CloseDialog it receives.
 */
package ixveTec.modules.prodFinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;

public class TestClass {
	
	public static void main(String[] args) {
		Application.setSystemLookAndFeel();
		
		final JButton button = new JButton();
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(200, 200));
		
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The top-level ancestor is used because FindProduct casts the parent to Window,
				// and the panel itself is not one.
				FindProduct.find("", panel.getTopLevelAncestor(),
						new FindProduct.Callback() {
							
							@Override
							public void use(CloseDialog closeDialog, final String lookupCode) {
								System.out.println(lookupCode);
								closeDialog.ok();
							}
						});
			}
		});
		
		panel.add(button);

		Application.launchMainFrame(panel, "Test ProdFinder ");

	}

}
