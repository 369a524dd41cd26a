/*
 * Turns a LayoutTemplate into pixel rectangles for a canvas of width by height, with one ImageSlot
 * per leaf cell and getGap() pixels between slots and around the edge. setTemplate stores the
 * template and then runs layoutSlots, which rebuilds the slots list from scratch. assignBounds
 * walks the tree in the same order but only replaces the bounds of the slots already there, so
 * their bitmaps and matrices are kept. Both walks keep px and py as the top-left corner of the
 * next rectangle, moving along the main axis for each cell and along the cross axis for each
 * nested cell.
 */
package com.CyreRo.pipCamera.collage;

import android.app.Activity;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TemplateLayout extends LayoutSpacing {
    Activity activity;
    /**
     * Ordered as the template tree is walked, so each slot's index equals its position in this
     * list.
     */
    public ArrayList<ImageSlot> slots;
    public List<RectF> slotBounds;
    int width;
    int height;

    LayoutTemplate template;

    public TemplateLayout(Activity activity, int width, int height) {
        this.activity = activity;
        slots = new ArrayList<>();
        slotBounds = new ArrayList<>();
        this.width = width;
        this.height = height;
    }

    /**
     * The size must already be set, because layoutSlots reads width and height; calling this again
     * throws away the old slots.
     */
    public void setTemplate(LayoutTemplate template) {
        this.template = template;
        layoutSlots();
    }

    /**
     * Only stores the new size; existing slots keep their bounds until assignBounds or layoutSlots
     * runs.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Root of a layout: the sections in order, plus the axis flag that decides whether cells
     * become columns (true) or rows (false).
     */
    public static class LayoutTemplate {
        ArrayList<Section> sections;
        boolean vertical;

        public LayoutTemplate(boolean vertical) {
            this.sections = new ArrayList<>();
            this.vertical = vertical;
        }

        public void clear() {
            this.sections.clear();
        }

        public void addSection(Section section) {
            this.sections.add(section);
        }

        public ArrayList<Section> getSections() {
            return this.sections;
        }
    }

    /**
     * A group of cells that share the main axis. totalWeight is the divisor for each cell's
     * weight, so it must be nonzero and normally equals the sum of the cell weights.
     */
    public static class Section {
        ArrayList<Cell> cells;

        int totalWeight;
        boolean stretch;
        int span;

        public Section(int totalWeight, boolean stretch, int span) {
            this.stretch = stretch;
            this.totalWeight = totalWeight;
            this.span = span;
            cells = new ArrayList<>();
        }

        public int getTotalWeight() {
            return totalWeight;
        }

        public void addCell(int weight) {
            addCell(weight, null);
        }

        /**
         * A non-null section makes the cell a container, whose sub-cells split it along the cross
         * axis.
         */
        public void addCell(int weight, Section section) {
            Cell cell = new Cell(weight, section);
            this.cells.add(cell);
        }

        public int getSpan() {
            return span;
        }

        public ArrayList<Cell> getCells() {
            return cells;
        }
    }

    /**
     * A weighted share of its section; when subSection is null it becomes exactly one slot.
     */
    public static class Cell {
        public int weight;
        Section subSection;

        public Cell(int weight, Section subSection) {
            this.weight = weight;
            this.subSection = subSection;
        }
    }

    // Recomputes the bounds of the existing slots without recreating them.
    public void assignBounds() {
        // i counts leaf slots in the order layoutSlots created them, so slots must hold at least
        // as many entries as the template has leaf cells, or slots.get(i) throws.
        int i = 0;
        int py = getGap(), px = getGap();

        int cw = this.width;
        int ch = this.height;

        // The template must have been set first, or this throws a NullPointerException.
        ArrayList<Section> sections = template.getSections();
        int sectionCount = sections.size();

        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            if (template.vertical) {
                Section section = sections.get(sectionIndex);
                int sectionHeight = (cw - ((sectionCount + 1) * getGap())) * section.getSpan() / sectionCount;

                for (int j = 0; j < section.getCells().size(); j++) {
                    int usableWidth = cw - ((section.getCells().size() + 1) * getGap());
                    Cell cell = section.getCells().get(j);
                    // Integer division truncates: with width 1001, gap 10 and three cells of
                    // weight 1, each width is (1001 - 40) / 3 = 320, leaving one pixel at the
                    // right edge.
                    int pieceWidth = usableWidth * cell.weight / section.getTotalWeight();

                    if (cell.subSection == null) {
                        // A whole cell spans the full height: its bottom is ch - 2*gap + py, and
                        // py equals gap here, so the bottom is ch - gap.
                        RectF bounds = new RectF(px, py, px + pieceWidth, ch - getGap() * 2 + py);
                        slots.get(i).bounds = bounds;
                        i++;
                    } else {
                        int subCellCount = cell.subSection.getCells().size();
                        int usableHeight = ch - ((subCellCount + 1) * getGap());
                        for (int k = 0; k < subCellCount; k++) {
                            int pieceHeight = usableHeight * cell.subSection.getCells().get(k).weight / cell.subSection.getTotalWeight();
                            RectF bounds = new RectF(px, py, px + pieceWidth, py + pieceHeight);
                            slots.get(i).bounds = bounds;
                            i++;
                            py += pieceHeight + getGap();
                        }
                    }
                    // py goes back to the top gap, so the next column starts at the top even after
                    // sub-rows were stacked.
                    px += pieceWidth + getGap();
                    py = getGap();
                }
            } else {
                Section section = sections.get(sectionIndex);
                int sectionWidth = (ch - ((sectionCount + 1) * getGap())) * section.getSpan() / sectionCount;

                for (int j = 0; j < section.getCells().size(); j++) {
                    int usableHeight = ch - ((section.getCells().size() + 1) * getGap());
                    Cell cell = section.getCells().get(j);
                    int pieceHeight = usableHeight * cell.weight / section.getTotalWeight();

                    if (cell.subSection == null) {
                        // Mirror of the vertical case: a whole row spans from px = gap to cw -
                        // gap.
                        RectF bounds = new RectF(px, py, cw - getGap() * 2 + px, py + pieceHeight);
                        slots.get(i).bounds = bounds;
                        i++;
                    } else {
                        int subCellCount = cell.subSection.getCells().size();
                        int usableWidth = cw - ((subCellCount + 1) * getGap());
                        for (int k = 0; k < subCellCount; k++) {
                            int pieceWidth = usableWidth * cell.subSection.getCells().get(k).weight / cell.subSection.getTotalWeight();
                            RectF bounds = new RectF(px, py, px + pieceWidth, py + pieceHeight);
                            slots.get(i).bounds = bounds;
                            i++;
                            px += pieceWidth + getGap();
                        }
                    }
                    py += pieceHeight + getGap();
                    px = getGap();
                }
            }
        }
    }

    /**
     * Creates a new ImageSlot for every leaf cell, using the same arithmetic as assignBounds.
     * Example with vertical true, a 1000x800 canvas, gap 10 and a section of two weight-1 cells:
     * the usable width is 1000 - 3*10 = 970 and each width is 485, so the slots are
     * (10,10)-(495,790) and (505,10)-(990,790).
     */
    public void layoutSlots() {
        // The old slots and their bitmaps are dropped, and indexes start again at zero.
        slots.clear();
        int py = getGap(), px = getGap();

        int cw = this.width;
        int ch = this.height;

        ArrayList<Section> sections = template.getSections();
        int sectionCount = sections.size();

        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            if (template.vertical) {
                Section section = sections.get(sectionIndex);
                int sectionHeight = (cw - ((sectionCount + 1) * getGap())) * section.getSpan() / sectionCount;

                for (int j = 0; j < section.getCells().size(); j++) {
                    int usableWidth = cw - ((section.getCells().size() + 1) * getGap());
                    Cell cell = section.getCells().get(j);
                    int pieceWidth = usableWidth * cell.weight / section.getTotalWeight();

                    if (cell.subSection == null) {
                        RectF bounds = new RectF(px, py, px + pieceWidth, ch - getGap() * 2 + py);
                        // slots.size() taken before the add gives this slot the next index.
                        slots.add(new ImageSlot(activity, bounds, slots.size()));
                    } else {
                        int subCellCount = cell.subSection.getCells().size();
                        int usableHeight = ch - ((subCellCount + 1) * getGap());
                        for (int k = 0; k < subCellCount; k++) {
                            int pieceHeight = usableHeight * cell.subSection.getCells().get(k).weight / cell.subSection.getTotalWeight();
                            RectF bounds = new RectF(px, py, px + pieceWidth, py + pieceHeight);
                            this.slots.add(new ImageSlot(this.activity, bounds, this.slots.size()));
                            // Each sub-row moves down by its height plus one gap; with height 800,
                            // gap 10 and two sub-rows, each is (800 - 30) / 2 = 385 tall, placed
                            // at y 10 and y 405.
                            py += pieceHeight + getGap();
                        }
                    }
                    px += pieceWidth + getGap();
                    py = getGap();
                }
            } else {
                Section section = sections.get(sectionIndex);
                int sectionWidth = (ch - ((sectionCount + 1) * getGap())) * section.getSpan() / sectionCount;

                for (int j = 0; j < section.getCells().size(); j++) {
                    int usableHeight = ch - ((section.getCells().size() + 1) * getGap());
                    Cell cell = section.getCells().get(j);
                    int pieceHeight = usableHeight * cell.weight / section.getTotalWeight();

                    if (cell.subSection == null) {
                        RectF bounds = new RectF(px, py, cw - getGap() * 2 + px, py + pieceHeight);
                        slots.add(new ImageSlot(activity, bounds, slots.size()));
                    } else {
                        int subCellCount = cell.subSection.getCells().size();
                        int usableWidth = cw - ((subCellCount + 1) * getGap());
                        for (int k = 0; k < subCellCount; k++) {
                            int pieceWidth = usableWidth * cell.subSection.getCells().get(k).weight / cell.subSection.getTotalWeight();
                            RectF bounds = new RectF(px, py, px + pieceWidth, py + pieceHeight);
                            this.slots.add(new ImageSlot(activity, bounds, this.slots.size()));
                            // Each sub-column moves right by its width plus one gap, mirroring how
                            // sub-rows stack in the vertical case.
                            px += pieceWidth + getGap();
                        }
                    }
                    // The next row starts one gap below this one, back at the left gap.
                    py += pieceHeight + getGap();
                    px = getGap();
                }
            }
        }
    }

}
