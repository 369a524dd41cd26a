/*
 * Builds a LayoutTemplate for a template id taken from the mipmap resources, as a tree of Sections
 * whose Cells hold either one image or a nested Section. With vertical true, TemplateLayout lays
 * the cells out as columns side by side, and a nested section splits its column into stacked rows.
 * With vertical false, the cells are stacked rows, and a nested section splits its row into
 * columns. Each template has one section, and in each section the cell weights add up to its
 * totalWeight, so the pieces fill the usable space. Unknown ids fall back to two stacked rows.
 */
package com.CyreRo.pipCamera.collage;

import com.CyreRo.pipCamera.collage.TemplateLayout.LayoutTemplate;
import com.CyreRo.pipCamera.collage.TemplateLayout.Section;
import com.CyreRo.pipCameraPlush.R;

public class TemplateFactory {

    public static LayoutTemplate createTemplate(int templateIndex) {
        LayoutTemplate template;

        switch (templateIndex) {
            // One slot covering the whole canvas: a single cell with weight 1 out of a total of 1.
            case R.mipmap.reg1:
                template = new LayoutTemplate(true);
                template.clear();
                Section section1 = new Section(1, true, 1);
                section1.addCell(1);
                template.addSection(section1);
                break;
            // Two equal rows; on a 1000x800 canvas with gap 10, each row gets (800 - 3*10) * 1 / 2
            // = 385 pixels of height.
            case R.mipmap.reg2:
                template = new LayoutTemplate(false);
                template.clear();
                Section section2 = new Section(2, true, 1);
                section2.addCell(1);
                section2.addCell(1);
                template.addSection(section2);
                break;
            // Same cells as the case above, but vertical, so they become two equal columns side by
            // side.
            case R.mipmap.reg3:
                template = new LayoutTemplate(true);
                template.clear();
                Section section3 = new Section(2, true, 1);
                section3.addCell(1);
                section3.addCell(1);
                template.addSection(section3);
                break;
            // Three slots: section5 splits the left column into two rows, and the right column
            // holds one image. The nested cell is added first, so the split column comes first in
            // slot order.
            case R.mipmap.reg4:
                template = new LayoutTemplate(true);
                template.clear();
                Section section4 = new Section(2, true, 1);
                Section section5 = new Section(2, true, 1);
                section5.addCell(1);
                section5.addCell(1);
                section4.addCell(1, section5);
                section4.addCell(1);
                template.addSection(section4);
                break;
            // Mirror of the case above: one full-height image on the left, then a right column
            // split into two rows.
            case R.mipmap.reg5:
                template = new LayoutTemplate(true);
                template.clear();
                Section section6 = new Section(2, true, 1);
                section6.addCell(1);
                Section section7 = new Section(2, true, 1);
                section7.addCell(1);
                section7.addCell(1);
                section6.addCell(1, section7);
                template.addSection(section6);
                break;
            // The top row is split into two columns and the bottom row is one full-width image;
            // three slots.
            case R.mipmap.reg6:
                template = new LayoutTemplate(false);
                template.clear();
                Section section8 = new Section(2, true, 1);
                Section section9 = new Section(2, true, 1);
                section9.addCell(1);
                section9.addCell(1);
                section8.addCell(1, section9);
                section8.addCell(1);
                template.addSection(section8);
                break;
            // Two rows, each split into two columns, giving a two-by-two grid of four slots
            // numbered row by row.
            case R.mipmap.reg7:
                template = new LayoutTemplate(false);
                template.clear();
                Section section10 = new Section(2, true, 1);
                Section section11 = new Section(2, true, 1);
                section11.addCell(1);
                section11.addCell(1);
                section10.addCell(1, section11);
                Section section12 = new Section(2, true, 1);
                section12.addCell(1);
                section12.addCell(1);
                section10.addCell(1, section12);
                template.addSection(section10);
                break;
            // A section with totalWeight 3 splits the left column into three rows, and the right
            // column is one image; four slots.
            case R.mipmap.reg8:
                template = new LayoutTemplate(true);
                template.clear();
                Section section13 = new Section(2, true, 1);
                Section section14 = new Section(3, true, 1);
                section14.addCell(1);
                section14.addCell(1);
                section14.addCell(1);
                section13.addCell(1, section14);
                section13.addCell(1);
                template.addSection(section13);
                break;
            // Three equal columns from a totalWeight of 3. The outer columns are each split into
            // two rows and the middle one is whole, giving five slots.
            case R.mipmap.reg9:
                template = new LayoutTemplate(true);
                template.clear();
                Section section15 = new Section(3, true, 1);
                Section section16 = new Section(2, true, 1);
                section16.addCell(1);
                section16.addCell(1);
                section15.addCell(1, section16);
                section15.addCell(1);
                Section section17 = new Section(2, true, 1);
                section17.addCell(1);
                section17.addCell(1);
                section15.addCell(1, section17);
                template.addSection(section15);
                break;
            // Horizontal counterpart of the case above: three rows, with the top and bottom rows
            // split into two columns, for five slots in all.
            case R.mipmap.reg10:
                template = new LayoutTemplate(false);
                template.clear();
                Section section18 = new Section(3, true, 1);
                Section section19 = new Section(2, true, 1);
                section19.addCell(1);
                section19.addCell(1);
                section18.addCell(1, section19);
                section18.addCell(1);
                Section section20 = new Section(2, true, 1);
                section20.addCell(1);
                section20.addCell(1);
                section18.addCell(1, section20);
                template.addSection(section18);
                break;
            // Three columns, each split into two rows, for six slots numbered column by column,
            // top to bottom.
            case R.mipmap.reg11:
                template = new LayoutTemplate(true);
                template.clear();
                Section section21 = new Section(3, true, 1);
                Section section22 = new Section(2, true, 1);
                section22.addCell(1);
                section22.addCell(1);
                section21.addCell(1, section22);
                Section section23 = new Section(2, true, 1);
                section23.addCell(1);
                section23.addCell(1);
                section21.addCell(1, section23);
                Section section24 = new Section(2, true, 1);
                section24.addCell(1);
                section24.addCell(1);
                section21.addCell(1, section24);
                template.addSection(section21);
                break;
            // The top row is one full-width image and the bottom row is split into two columns;
            // three slots.
            case R.mipmap.reg12:
                template = new LayoutTemplate(false);
                template.clear();
                Section section25 = new Section(2, true, 1);
                section25.addCell(1);
                Section section26 = new Section(2, true, 1);
                section26.addCell(1);
                section26.addCell(1);
                section25.addCell(1, section26);
                template.addSection(section25);
                break;
            // The top row is one image and the bottom row is split into three equal columns; four
            // slots.
            case R.mipmap.reg13:
                template = new LayoutTemplate(false);
                template.clear();
                Section section27 = new Section(2, true, 1);
                section27.addCell(1);
                Section section28 = new Section(3, true, 1);
                section28.addCell(1);
                section28.addCell(1);
                section28.addCell(1);
                section27.addCell(1, section28);
                template.addSection(section27);
                break;
            // The left column is one image and the right column is split into three equal rows;
            // four slots.
            case R.mipmap.reg14:
                template = new LayoutTemplate(true);
                template.clear();
                Section section29 = new Section(2, true, 1);
                section29.addCell(1);
                Section section30 = new Section(3, true, 1);
                section30.addCell(1);
                section30.addCell(1);
                section30.addCell(1);
                section29.addCell(1, section30);
                template.addSection(section29);
                break;
            // Three rows, each split into two columns, for six slots numbered row by row, left to
            // right.
            case R.mipmap.reg15:
                template = new LayoutTemplate(false);
                template.clear();
                Section section31 = new Section(3, true, 1);
                Section section32 = new Section(2, true, 1);
                section32.addCell(1);
                section32.addCell(1);
                section31.addCell(1, section32);
                Section section33 = new Section(2, true, 1);
                section33.addCell(1);
                section33.addCell(1);
                section31.addCell(1, section33);
                Section section34 = new Section(2, true, 1);
                section34.addCell(1);
                section34.addCell(1);
                section31.addCell(1, section34);
                template.addSection(section31);
                break;
            // The top row is split into three columns and the bottom row is one full-width image;
            // four slots.
            case R.mipmap.reg16:
                template = new LayoutTemplate(false);
                template.clear();
                Section section35 = new Section(2, true, 1);
                Section section36 = new Section(3, true, 1);
                section36.addCell(1);
                section36.addCell(1);
                section36.addCell(1);
                section35.addCell(1, section36);
                section35.addCell(1);
                template.addSection(section35);
                break;
            // Any other id gets two equal rows; the template was just created, so it has no
            // sections to clear.
            default:
                template = new LayoutTemplate(false);
                Section defaultSection = new Section(2, true, 1);
                defaultSection.addCell(1);
                defaultSection.addCell(1);
                template.addSection(defaultSection);
        }
        return template;
    }
}
