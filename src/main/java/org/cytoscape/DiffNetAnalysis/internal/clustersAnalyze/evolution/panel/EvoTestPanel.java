/*
 * Opens a small window that shows, as read-only text, the cluster, threshold and event values held
 * by the given ClusterEvolutionUtil, in a single tab. The constructor stores the util, then builds
 * the nested panels, which read it through the enclosing instance. The text is set once, when the
 * window is built, and is not refreshed afterwards.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;

public class EvoTestPanel extends JFrame {

    private final ClusterEvolutionUtil clusterEvolutionUtil;
    private final DiffControlPanel diffControlPanel;

    public EvoTestPanel(ClusterEvolutionUtil clusterEvolutionUtil, DiffControlPanel diffControlPanel) {
        this.clusterEvolutionUtil = clusterEvolutionUtil;
        this.diffControlPanel = diffControlPanel;

        // Must come after the util field is assigned, because showMesssge reads it during its own
        // construction.
        JPanel panel = new EvolutionTestPanel();

        JTabbedPane upTP = new JTabbedPane();
        upTP.add("Test GED", panel);

        this.getContentPane().add(upTP);
        this.setSize(new Dimension(500, 300));
        this.setVisible(true);
        // Closing releases only this frame, not the whole application.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    class EvolutionTestPanel extends JPanel {

        public EvolutionTestPanel() {
            this.setLayout(new BorderLayout());

            // show message fields
            showMesssge sme = new showMesssge();
            this.add(sme, BorderLayout.CENTER);
        }

        class showMesssge extends JPanel {

            JTextField fieldCluster = new JTextField();
            JTextField fieldThreshold;
            JTextField fieldEvents;

            public showMesssge() {
                fieldCluster.setText(clusterEvolutionUtil.getFieldCluster());
                fieldCluster.setEditable(false);
                fieldCluster.setPreferredSize(new Dimension(90, 30));

                fieldThreshold = new JTextField();   
                // If the two getters return 0.3 and 0.5, the field reads "threshold a: 0.3;
                // threshold b: 0.5".
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("threshold a: ");
                stringBuilder.append(clusterEvolutionUtil.getThreshold_a());
                stringBuilder.append("; threshold b: ");
                stringBuilder.append(clusterEvolutionUtil.getThreshold_b());
                fieldThreshold.setText(stringBuilder.toString());
                
                fieldThreshold.setEditable(false);
                fieldThreshold.setPreferredSize(new Dimension(90, 30));

                fieldEvents = new JTextField();
                fieldEvents.setText(clusterEvolutionUtil.getFieldEvents());
                fieldEvents.setEditable(false);
                fieldEvents.setPreferredSize(new Dimension(90, 30));

                // The three fields are stacked as cluster, thresholds, events. In BorderLayout,
                // the center field takes any height the north and south fields leave unused.
                this.setLayout(new BorderLayout());
                this.add(fieldCluster, BorderLayout.NORTH);
                this.add(fieldThreshold, BorderLayout.CENTER);
                this.add(fieldEvents, BorderLayout.SOUTH);

                this.setPreferredSize(new Dimension(140, 200));
            }
        }
    }
}
