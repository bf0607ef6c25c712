/*
 * Shows a clickable title bar above a content area and toggles that area's visibility when the
 * title is clicked. The arrow icon switches with the state, and the panel starts collapsed.
 * Callers fill the area through getContentPane.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A titled panel whose content is shown or hidden by clicking its title; it starts collapsed.
 */
@SuppressWarnings("serial")
public class CollapsiblePanel extends JPanel {

	private final JButton titleButton;
	private final JPanel contentPane;
	private final ImageIcon expandedIcon = new ImageIcon(Resources.getUrl(Resources.ImageName.ARROW_EXPANDED));
	private final ImageIcon collapsedIcon = new ImageIcon(Resources.getUrl(Resources.ImageName.ARROW_COLLAPSED));

	public CollapsiblePanel(final String title) {
		setLayout(new BorderLayout());
		titleButton = new JButton(title, collapsedIcon);
		titleButton.setHorizontalAlignment(SwingConstants.LEFT);
		titleButton.setBorderPainted(false);
		titleButton.setContentAreaFilled(false);
		contentPane = new JPanel(new BorderLayout());
		// Hidden from the start to match the collapsed icon set on the button, so the first click
		// expands.
		contentPane.setVisible(false);
		titleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passing the current visibility toggles the state: a visible area collapses, and
				// a hidden one expands.
				setCollapsed(contentPane.isVisible());
			}
		});
		add(titleButton, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
	}

	/**
	 * The returned pane uses BorderLayout, so components added without a constraint go to its
	 * centre.
	 */
	public Container getContentPane() {
		return contentPane;
	}

	public void setCollapsed(final boolean collapsed) {
		contentPane.setVisible(!collapsed);
		titleButton.setIcon(collapsed ? collapsedIcon : expandedIcon);
		// Without revalidate, the parent would keep its old layout and the space of the hidden or
		// shown area would not change.
		revalidate();
	}
}
