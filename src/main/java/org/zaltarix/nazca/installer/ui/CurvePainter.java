/*
 * Fills one closed band whose top and bottom edges are cubic curves. The path runs from base along
 * a curve to end, straight down by rightH, along a second curve back to base lowered by leftH, and
 * then up and closed. Control points shift with the sine and cosine of the two speed values times
 * pi, so changing those speeds between paints makes the band wave.
 */
package org.zaltarix.nazca.installer.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class CurvePainter {
        private static void paintCurve(Color c, Point4 base, float leftH, Point4 end, float rightH, Dimension ctrl1, Dimension ctrl2, double ctrl1Spd, double ctrl2Spd, int cw, int ch, Graphics2D g2d) {
            GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            
            p.moveTo(base.getX(), base.getY());
            
            //画第一个右控制点，始终为第一个画出的控制点对
            p.curveTo(base.getX() + (float) (ctrl1.getWidth() * Math.cos(-ctrl2Spd * Math.PI)), 
                    base.getY() + (float) (ctrl1.getHeight() * Math.sin(ctrl2Spd * Math.PI)), 
                    end.getX() + (float) (ctrl2.getWidth() * Math.sin(-ctrl1Spd * Math.PI)), 
                    end.getY() + (float) (ctrl2.getHeight() * Math.cos(ctrl1Spd * Math.PI)), 
                    end.getX(), 
                    end.getY());
            
            //画右下点，画竖直线
            p.lineTo(end.getX(), 
                    end.getY() + rightH);
            
            //画第二个右控制点
            p.curveTo(end.getX() + (float) (ctrl2.getWidth() * Math.sin(-ctrl1Spd * Math.PI)), 
                    end.getY() + (float) (ctrl2.getHeight() * Math.cos(ctrl1Spd * Math.PI) + (cw - ctrl2.getWidth()) * (rightH - leftH) / cw + leftH), 
                    base.getX() + (float) (ctrl1.getWidth() * Math.cos(-ctrl2Spd * Math.PI)), 
                    base.getY() + (float) (ctrl1.getHeight() * Math.sin(ctrl2Spd * Math.PI) + leftH),
                    base.getX(), 
                    base.getY() + leftH);

            //画左点高点
            p.lineTo(base.getX(), base.getY());
            p.closePath();
            g2d.setColor(c);
            g2d.fill(p);


        }
}
