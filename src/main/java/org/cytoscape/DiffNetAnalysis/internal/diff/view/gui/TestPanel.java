/*
 * Opens a standalone window with one tab showing three read-only text fields that hold the name,
 * time and node values read from the given DiffUtil. The inner panels are non-static inner
 * classes, so they read diffUtil from the enclosing frame. The constructor assigns that field
 * before building the panel, which that read depends on. The window is shown as soon as it is
 * constructed, and closing it disposes it rather than hiding it.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.view.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;

public class TestPanel<T> extends JFrame {
	
	DiffUtil<T> diffUtil;
	
	public TestPanel(DiffUtil<T> diffUtil) {
		this.diffUtil = diffUtil;
		
		JPanel panel = new TestDiffPanel();
		JTabbedPane upTP = new JTabbedPane();
		upTP.add("Test Differential Network", panel);
		getContentPane().add(upTP);
		setSize(new Dimension(500, 300));
		setVisible(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	class TestDiffPanel extends JPanel {
		
		TestDiffPanel() {
			setLayout(new BorderLayout());
			showMessage sme = new showMessage();
			add(sme, BorderLayout.CENTER);
			
			
		}
		
		class showMessage extends JPanel {
			
			JTextField fieldName = new JTextField();
			JTextField fieldTime;
			JTextField fieldNode;
			
			showMessage() {
				// Each value is read once, during construction, so later changes in DiffUtil do
				// not appear in the fields.
				String DiffNetName = "fieldName: " + diffUtil.getDiffNetName();
				fieldName.setText(DiffNetName);
				fieldName.setEditable(false);
				fieldName.setPreferredSize(new Dimension(90, 30));
				
				fieldTime = new JTextField();
				String DiffTime = "fieldTime: " + diffUtil.getDiffTime();
				fieldTime.setText(DiffTime);
				fieldTime.setEditable(false);
				fieldTime.setPreferredSize(new Dimension(90, 30));
				
				fieldNode = new JTextField();
				String DiffNode = "fieldNode: " + diffUtil.getDiffNode();
				fieldNode.setText(DiffNode);
				fieldNode.setEditable(false);
				fieldNode.setPreferredSize(new Dimension(90, 30));
				
				setLayout(new BorderLayout());
				add(fieldName, BorderLayout.NORTH);
				add(fieldTime, BorderLayout.CENTER);
				add(fieldNode, BorderLayout.SOUTH);
				setPreferredSize(new Dimension(140, 200));

			}
		}
	}
}
